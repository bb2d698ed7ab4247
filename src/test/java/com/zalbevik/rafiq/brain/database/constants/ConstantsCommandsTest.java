/*
 * Checks the name lookups in Constants.Commands. Known commands map to their names, for example
 * TALABAT to "OTLOB" and FOOD_RECIPES to "RECIPES", and an unknown id such as 500 gives "UNKNOWN".
 * Ids 102 to 109 are use cases whose names begin with "UseCase_", while 101 and WAFFARHA are not.
 * A command that is not a use case gives "unknown" in lower case.
 */
package com.zalbevik.rafiq.brain.database.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConstantsCommandsTest {

    @Test
    public void commandNamesAndUseCases() {
        assertEquals("WEATHER", Constants.Commands.getCommandString(Constants.Commands.WEATHER));
        assertEquals("OTLOB", Constants.Commands.getCommandString(Constants.Commands.TALABAT));
        assertEquals("RECIPES", Constants.Commands.getCommandString(Constants.Commands.FOOD_RECIPES));
        assertEquals("UNKNOWN", Constants.Commands.getCommandString(Constants.Commands.UNKNOWN));
        assertEquals("UNKNOWN", Constants.Commands.getCommandString(500));

        // The loop covers both ends of the range, so all eight ids from 102 to 109 are checked.
        for (int command = 102; command <= 109; command++) {
            assertTrue(Constants.Commands.isUseCase(command));
            assertTrue(Constants.Commands.useCaseToString(command).startsWith("UseCase_"));
        }
        assertFalse(Constants.Commands.isUseCase(101));
        assertFalse(Constants.Commands.isUseCase(Constants.Commands.WAFFARHA));
        assertEquals("UseCase_Going Out", Constants.Commands.useCaseToString(Constants.Commands.USE_CASE_GOING_OUT));
        assertEquals("unknown", Constants.Commands.useCaseToString(Constants.Commands.WEATHER));
    }
}
