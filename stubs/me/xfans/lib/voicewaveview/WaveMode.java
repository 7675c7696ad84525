/*
 * Stand-in for the VoiceWaveView library (me.xfans.lib.voicewaveview, JitPack only): how the bars move.
 */
package me.xfans.lib.voicewaveview;

public enum WaveMode {
    /** the body bars grow and shrink in turn */
    UP_DOWN,
    /** the body bars run from right to left */
    LEFT_RIGHT
}
