// Stand-in for the host: NeoForge's loader (FML) can't be had here.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
