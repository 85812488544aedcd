// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** 36 main slots (0..35), then four armour slots and the offhand. */
public class Inventory {
    public static final int MAIN_SIZE = 36;
    private static final int MAX_STACK = 64;

    private final ItemStack[] slots = new ItemStack[MAIN_SIZE + 4 + 1];

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    /** getContainerSize */
    public int m_6643_() {
        return slots.length;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    /**
     * add: tops up main-slot stacks of the same item to 64, then fills empty main slots. What does
     * not fit stays in the stack, and the answer is false.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            if (!slots[i].isEmpty() && slots[i].getItem() == stack.getItem()) {
                move(stack, slots[i]);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            if (slots[i].isEmpty()) {
                slots[i] = new ItemStack(stack.getItem(), 0);
                move(stack, slots[i]);
            }
        }
        return stack.isEmpty();
    }

    private static void move(ItemStack from, ItemStack to) {
        int moved = Math.min(from.m_41613_(), MAX_STACK - to.m_41613_());
        to.setCount(to.m_41613_() + moved);
        from.setCount(from.m_41613_() - moved);
    }

    /** contains: some slot holds the same item. */
    public boolean m_36063_(ItemStack stack) {
        for (ItemStack slot : slots) {
            if (!slot.isEmpty() && !stack.isEmpty() && slot.getItem() == stack.getItem()) {
                return true;
            }
        }
        return false;
    }
}
