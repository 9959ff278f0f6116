// Stand-in for Minecraft's ListTag (class_2499): an NBT list whose elements share one type.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override public class_2520 get(int index) { return list.get(index); }

    @Override public int size() { return list.size(); }

    @Override public class_2520 set(int index, class_2520 tag) {
        checkType(tag);
        return list.set(index, tag);
    }

    @Override public void add(int index, class_2520 tag) {
        checkType(tag);
        list.add(index, tag);
    }

    @Override public class_2520 remove(int index) {
        class_2520 old = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    private void checkType(class_2520 tag) {
        if (tag.method_10711() == TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type == TAG_END) {
            type = tag.method_10711();
        } else if (type != tag.method_10711()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.method_10711() + " to list of " + type);
        }
    }

    @Override public void method_10713(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (class_2520 tag : list) tag.method_10713(out);
    }

    @Override public byte method_10711() { return TAG_LIST; }

    @Override public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 tag : list) copy.add(tag.method_10707());
        return copy;
    }

    /**
     * The list falls back to AbstractList's toString, which separates elements with a comma and a
     * space; Minecraft's list text uses a bare comma.
     */
    @Override public String method_10714() { return toString(); }
}
