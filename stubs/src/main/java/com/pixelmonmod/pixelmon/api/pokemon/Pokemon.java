// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.pokemon;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.pixelmonmod.api.pokemon.PokemonSpecification;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.stats.PokemonStats;
import com.pixelmonmod.pixelmon.api.pokemon.stats.evolution.Evolution;
import com.pixelmonmod.pixelmon.api.storage.PokemonStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.status.StatusType;
import net.minecraft.nbt.CompoundTag;

/** One Pokémon: its species and the state the mod reads and changes. */
public class Pokemon {
    /**
     * Every Pokémon has the same fixed maximum health in this stub, and heal restores it; in
     * Pixelmon the maximum comes from the Pokémon's HP stat.
     */
    private static final int MAX_HEALTH = 100;

    private final UUID uuid = UUID.randomUUID();
    private Species species;
    private int level = 1;
    private boolean shiny;
    private double size = 1.0;
    private int health = MAX_HEALTH;
    private final Set<StatusType> statuses = EnumSet.noneOf(StatusType.class);
    private final CompoundTag persistentData = new CompoundTag();
    private final PokemonStats stats = new PokemonStats();
    private final Set<String> flags = new HashSet<>();
    private boolean boss;
    private PokemonStorage storage;
    private StoragePosition position;
    private BattleController battleController;

    public Pokemon(Species species) {
        this.species = species;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    /** A species has one form here, so the form is the species. */
    public Species getForm() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public <T extends Evolution> List<T> getEvolutions(Class<T> type) {
        return species.getEvolutions().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Becomes the species that the specification names. */
    public void evolve(PokemonSpecification to) {
        species = to.create().getSpecies();
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void heal() {
        health = MAX_HEALTH;
    }

    public Set<StatusType> getStatuses() {
        return statuses;
    }

    public void addStatus(StatusType status) {
        statuses.add(status);
    }

    public void removeStatuses(StatusType... types) {
        statuses.removeAll(Arrays.asList(types));
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public PokemonStats getStats() {
        return stats;
    }

    public boolean isBoss() {
        return boss;
    }

    public void setIsBoss(boolean boss) {
        this.boss = boss;
    }

    public PokemonStorage getStorage() {
        return storage;
    }

    public StoragePosition getPosition() {
        return position;
    }

    public void setStorage(PokemonStorage storage, StoragePosition position) {
        this.storage = storage;
        this.position = position;
    }

    public void addFlag(String flag) {
        flags.add(flag);
    }

    public void removeFlag(String flag) {
        flags.remove(flag);
    }

    public boolean isUncatchable() {
        return flags.contains("uncatchable");
    }

    public BattleController getBattleController() {
        return battleController;
    }

    public void setBattleController(BattleController battleController) {
        this.battleController = battleController;
    }
}
