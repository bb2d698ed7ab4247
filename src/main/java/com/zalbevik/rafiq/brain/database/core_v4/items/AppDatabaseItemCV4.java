package com.zalbevik.rafiq.brain.database.core_v4.items;

/**
 * An installed app: its label, the label written in Arabic letters (transcription), its package
 * and its uid. Two items are the same app when their uids are equal. The repeated count is how
 * many more words of a sentence named it; it is not stored.
 */
public class AppDatabaseItemCV4 {

    private final int appUID;
    private final String appName;
    private final String appTranscription;
    private final String packageName;
    private int repeatedCount = 0;

    public AppDatabaseItemCV4(int appUID, String appName, String appTranscription, String packageName) {
        this.appUID = appUID;
        this.appName = appName;
        this.appTranscription = appTranscription;
        this.packageName = packageName;
    }

    public int getAppUID() {
        return appUID;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppTranscription() {
        return appTranscription;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRepeatedCount() {
        return repeatedCount;
    }

    public void incrementRepeatedCount() {
        // The count lives on this instance only; the same app read again from the table starts at
        // 0.
        repeatedCount++;
    }

    @Override
    public boolean equals(Object o) {
        // Only the uid counts. Name, package and repeated count are ignored, so a HashSet holds
        // one item per app however many lookups found it.
        return o instanceof AppDatabaseItemCV4 && ((AppDatabaseItemCV4) o).appUID == appUID;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal uids give equal hashes.
        return appUID;
    }
}
