/*
 * Sends two booking mails through FilKhedmaManger with OutsideServicesForTests.use in effect and
 * checks the response data: both report a true status, but only the one in a served area with
 * otherArea false may proceed.
 */
package com.zalbevik.rafiq.integrations.egypt.fil_khedma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbevik.rafiq.integrations.egypt.fil_khedma.response.MailResponse;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.response.MailResponseData;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;
import com.zalbevik.rafiq.utils.OutsideServicesForTests.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilKhedmaMangerTest {

    private MailResponseData send(String area, boolean otherArea) throws InterruptedException {
        // Answer takes the response from the callback; await blocks until it arrives.
        Answer<MailResponse> answer = new Answer<>();
        // Only the area and the otherArea flag vary between calls; every other argument is a fixed
        // form value.
        new FilKhedmaManger().sendMail("منى علي", "01012345678", "mona@example.com", "12 شارع عباس العقاد", area,
                "15/March/2024", otherArea, "الحنفية بتنقط", "سباكة", "تصليح حنفية", "17", "تصليح أو تغيير حنفية",
                false, answer);
        return answer.await().getData();
    }

    @Test
    public void aRequestProceedsOnlyInAnAreaThatIsServed() throws InterruptedException {
        OutsideServicesForTests.use();
        MailResponseData served = send("مدينة نصر", false);
        assertTrue(served.getStatus() && served.isProceed());
        // Marked as another area, so the request is accepted but does not proceed.
        MailResponseData notServed = send("أسيوط", true);
        assertTrue(notServed.getStatus());
        assertFalse(notServed.isProceed());
    }
}
