// Stands in for the maker's environment switcher (com.galdetix.env): its set-up options.
package com.galdetix.env;

/** Options given to JalvaVexSdk.init; the stand-in has none beyond the defaults. */
public class JalvaVexConfig {
}
