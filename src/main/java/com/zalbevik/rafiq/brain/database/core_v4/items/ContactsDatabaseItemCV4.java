package com.zalbevik.rafiq.brain.database.core_v4.items;

/**
 * A phone contact: its name, the name written in Arabic letters (transcription) and its number.
 * Two items are the same contact when their contact ids are equal. The repeated count is how
 * many more words of a sentence named it; it is not stored.
 */
public class ContactsDatabaseItemCV4 {

    private final String contactID;
    private final String name;
    private final String transcription;
    private final String number;
    private int repeatedCount = 0;

    public ContactsDatabaseItemCV4(String contactID, String name, String transcription, String number) {
        this.contactID = contactID;
        this.name = name;
        this.transcription = transcription;
        this.number = number;
    }

    public String getContactID() {
        return contactID;
    }

    public String getName() {
        return name;
    }

    public String getTranscription() {
        return transcription;
    }

    public String getNumber() {
        return number;
    }

    public int getRepeatedCount() {
        return repeatedCount;
    }

    public void incrementRepeatedCount() {
        // The count lives on this instance only; the same contact read again from the table starts
        // at 0.
        repeatedCount++;
    }

    @Override
    public boolean equals(Object o) {
        // Only the contact id counts. A null id makes equals and hashCode throw.
        return o instanceof ContactsDatabaseItemCV4 && ((ContactsDatabaseItemCV4) o).contactID.equals(contactID);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes.
        return contactID.hashCode();
    }
}
