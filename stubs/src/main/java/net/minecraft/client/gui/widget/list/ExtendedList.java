// Stand-in for the game's ExtendedList (shared/HOST.md): not the game's code.
package net.minecraft.client.gui.widget.list;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A scrollable list of rows itemHeight tall between y0 and y1. Row i's top is
 * y0 + 4 - scroll + headerHeight + i * itemHeight, and it spans getRowLeft() to
 * getRowLeft() + getRowWidth().
 */
public abstract class ExtendedList<E extends ExtendedList.AbstractListEntry<E>> extends AbstractGui implements IGuiEventListener {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    protected int width, height, x0, x1, y0, y1;
    protected int headerHeight;
    protected boolean renderSelection = true;
    private final List<E> children = new CopyOnWriteArrayList<>();
    private double scrollAmount;
    private E selected;

    public ExtendedList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.y0 = top;
        this.y1 = bottom;
        this.itemHeight = itemHeight;
        this.x1 = width;
    }

    /**
     * The live rows; changing it changes the list.
     */
    public List<E> children() {
        return this.children;
    }

    protected int addEntry(E entry) {
        this.children.add(entry);
        entry.list = this;
        return this.children.size() - 1;
    }

    protected E getEntry(int index) {
        return this.children.get(index);
    }

    protected int getItemCount() {
        return this.children.size();
    }

    public E getSelected() {
        return this.selected;
    }

    public void setSelected(E entry) {
        this.selected = entry;
    }

    protected boolean isSelectedItem(int index) {
        return Objects.equals(this.selected, this.children.get(index));
    }

    public void setLeftPos(int left) {
        this.x0 = left;
        this.x1 = left + this.width;
    }

    public double getScrollAmount() {
        return this.scrollAmount;
    }

    /**
     * Scrolls so that the row's middle is at the middle of the list, within the scroll range.
     */
    protected void centerScrollOn(E entry) {
        double middle = this.children.indexOf(entry) * this.itemHeight + this.itemHeight / 2.0 - (this.y1 - this.y0) / 2.0;
        this.scrollAmount = Math.max(0, Math.min(middle, Math.max(0, this.getMaxPosition() - (this.y1 - this.y0 - 4))));
    }

    protected int getMaxPosition() {
        return this.getItemCount() * this.itemHeight + this.headerHeight;
    }

    protected int getRowTop(int index) {
        return this.y0 + 4 - (int) this.scrollAmount + this.headerHeight + index * this.itemHeight;
    }

    protected int getRowLeft() {
        return this.x0 + (this.width - this.getRowWidth()) / 2;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return this.x0 + this.width - 6;
    }

    /**
     * The row under the point, by the layout above, or null.
     */
    protected final E getEntryAtPosition(double mouseX, double mouseY) {
        double fromFirstRow = mouseY - this.getRowTop(0);
        int index = (int) Math.floor(fromFirstRow / this.itemHeight);
        boolean inRow = mouseX >= this.getRowLeft() && mouseX < this.getRowLeft() + this.getRowWidth();
        return inRow && fromFirstRow >= 0 && index < this.children.size() ? this.children.get(index) : null;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x0 && mouseX < this.x1 && mouseY >= this.y0 && mouseY < this.y1;
    }

    /**
     * Whether the open screen's focused child is this list.
     */
    protected boolean isFocused() {
        return this.minecraft.currentScreen != null && this.minecraft.currentScreen.getFocused() == this;
    }

    protected void renderList(int left, int top, int mouseX, int mouseY, float partialTicks) {
    }

    public void render(int mouseX, int mouseY, float partialTicks) {
        this.renderList(this.getRowLeft(), this.getRowTop(0), mouseX, mouseY, partialTicks);
    }

    /**
     * A click inside the list goes to the row under it.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.isMouseOver(mouseX, mouseY))
            return false;
        E entry = this.getEntryAtPosition(mouseX, mouseY);
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * One row of the list.
     */
    public abstract static class AbstractListEntry<E extends AbstractListEntry<E>> implements IGuiEventListener {
        ExtendedList<E> list;

        public abstract void render(int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTicks);

        public boolean isMouseOver(double mouseX, double mouseY) {
            return this.list != null && Objects.equals(this.list.getEntryAtPosition(mouseX, mouseY), this);
        }
    }
}
