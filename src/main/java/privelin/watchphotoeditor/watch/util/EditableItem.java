/*
 * A single call switches an item's edit state on or off. StickerView implements it.
 */
package privelin.watchphotoeditor.watch.util;

/**
 * An item that shows its edit controls only while it is in edit.
 */
public interface EditableItem {
    void setInEdit(boolean isInEdit);
}
