// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon.species;

import java.util.ArrayList;
import java.util.List;

import com.pixelmonmod.api.pokemon.PokemonSpecification;
import com.pixelmonmod.pixelmon.api.pokemon.stats.evolution.Evolution;

/** A species with one form, which is the species itself: its catch rate, growth data and evolution line. */
public class Species {
    private final String name;
    private final int catchRate;
    private final GrowthData growthData;
    private final List<Species> preEvolutions = new ArrayList<>();
    private final List<Evolution> evolutions = new ArrayList<>();

    public Species(String name, int catchRate, double growthMean) {
        this.name = name;
        this.catchRate = catchRate;
        this.growthData = new GrowthData(growthMean);
    }

    /** Makes next this species' evolution, and this species next's pre-evolution; returns next. */
    public Species evolvesInto(Species next) {
        evolutions.add(new Evolution(new PokemonSpecification(next)));
        next.preEvolutions.add(this);
        return next;
    }

    public Species getFirstForm() {
        return this;
    }

    public int getCatchRate() {
        return catchRate;
    }

    public GrowthData getGrowthData() {
        return growthData;
    }

    public Iterable<Species> getPreEvolutions() {
        return preEvolutions;
    }

    public List<Evolution> getEvolutions() {
        return evolutions;
    }

    @Override
    public String toString() {
        return name;
    }

    public record GrowthData(double mean) {
    }
}
