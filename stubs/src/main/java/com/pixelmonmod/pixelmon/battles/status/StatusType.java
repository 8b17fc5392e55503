// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.battles.status;

public enum StatusType { BURN, FREEZE, PARALYSIS, POISON, SLEEP }
