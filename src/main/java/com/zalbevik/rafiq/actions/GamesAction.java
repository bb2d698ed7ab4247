/*
 * A games request that carries nothing beyond its command id.
 */
package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a game.
 */
public class GamesAction extends BaseAction
{
    public GamesAction()
    {
        super(Constants.Commands.GAMES);
    }
}
