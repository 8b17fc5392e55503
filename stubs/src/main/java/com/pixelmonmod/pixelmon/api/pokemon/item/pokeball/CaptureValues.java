// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon.item.pokeball;

/** The catch rate and ball bonus a capture is rolled with. */
public class CaptureValues {
    private int catchRate;
    private double ballBonus;

    public CaptureValues(int catchRate, double ballBonus) {
        this.catchRate = catchRate;
        this.ballBonus = ballBonus;
    }

    public int getCatchRate() {
        return catchRate;
    }

    public void setCatchRate(int catchRate) {
        this.catchRate = catchRate;
    }

    public double getBallBonus() {
        return ballBonus;
    }

    public void setBallBonus(double ballBonus) {
        this.ballBonus = ballBonus;
    }
}
