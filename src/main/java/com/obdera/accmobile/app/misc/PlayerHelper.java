package com.obdera.accmobile.app.misc;

/**
 * What a player request carries beside its params (the player API types keep one each).
 */
public class PlayerHelper {
}
