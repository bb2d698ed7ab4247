/*
 * Checks the classifier in two ways. BrainClassifyAsyncTask classifies a sentence in the
 * background and hands its result to a callback; the test waits for the task, then idles the main
 * looper so the callback runs. identify is checked against two app rows added through
 * DatabaseManager.
 */
package com.zalbevik.rafiq.brain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.core_v4.items.AppDatabaseItemCV4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClassifierTest {

    private ClassifierResult classify(Context context, String text) throws Exception {
        ClassifierResult[] delivered = new ClassifierResult[1];
        BrainClassifyAsyncTask task = new BrainClassifyAsyncTask(context, text, result -> delivered[0] = result);
        task.execute();
        // get blocks for the background work for at most 10 seconds, and throws TimeoutException
        // if it takes longer. Idling afterwards delivers the result to the callback.
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return delivered[0];
    }

    @Test
    public void classifiesWeatherAndTimeQuestionsAndFallsBackToSearch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The local tables are filled from the database first, because classification reads them.
        new DatabaseManager(context).checkForUpdates();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12, classify(context, "الجو عامل ايه النهارده").getCommand());
        assertEquals(22, classify(context, "كم الساعة").getCommand());
        ClassifierResult unknown = classify(context, "البطريق يرقص فوق الجليد");
        // An unrelated sentence gets command 9 with status 3, which is the search fallback named
        // in the test.
        assertEquals(9, unknown.getCommand());
        assertEquals(3, unknown.getStatus());
    }

    @Test
    public void identifyFindsAStoredAppByAWordOfItsName() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager databaseManager = new DatabaseManager(context);
        AppDatabaseItemCV4 chrome = new AppDatabaseItemCV4(10100, "Chrome", "جوجل كروم", "com.android.chrome");
        databaseManager.addAppItem(chrome);
        databaseManager.addAppItem(new AppDatabaseItemCV4(10200, "Calculator", "الة حاسبة", "com.android.calculator2"));

        // The lookup is given "__Apps" as its second argument. The result must hold exactly the
        // Chrome row, not the calculator row.
        IdentifierResult result = new Classifier(context).identify("افتح كروم", "__Apps");

        assertEquals(Collections.singletonList(chrome), result.getAppDatabaseItems());
    }
}
