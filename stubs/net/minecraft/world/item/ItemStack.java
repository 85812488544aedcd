// Stand-in for Minecraft 1.20.1 (not the game): only what RandomMenu calls.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.f_41852_ : item;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return getItem() == other;
    }

    /** getCount */
    public int m_41613_() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.f_41852_ || count <= 0;
    }

    @Override
    public String toString() {
        // This gives "2x Stone", but Minecraft's toString puts only a space between the count and
        // the item.
        return m_41613_() + "x " + getItem();
    }
}
