/*
 * Defines one string constant used as the configuration key for the first-start flag.
 */
package com.solviro.reader.util.constant;

public class SpConfigKey
{
    public static final String   CONFIG_IS_FIRST_START = "config_is_first_start";
}
