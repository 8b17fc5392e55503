// Stand-in for the host: Pixelmon can't be had here.
package com.pixelmonmod.pixelmon.api.events.battles;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class BagItemEvent extends Event {
    public enum BagSection { POKEBALLS }

    public record BagItem(ItemStack itemStack) {
    }

    public abstract static class CollectItems extends BagItemEvent {
        /** Posted when the battle bag gathers a section's items; the list set last is what the bag shows. */
        public static class Pre extends CollectItems {
            private final BagSection section;
            private List<BagItem> items;

            public Pre(BagSection section, List<BagItem> items) {
                this.section = section;
                this.items = items;
            }

            public BagSection getSection() {
                return section;
            }

            public List<BagItem> getItems() {
                return items;
            }

            public void setItems(List<BagItem> items) {
                this.items = items;
            }
        }
    }
}
