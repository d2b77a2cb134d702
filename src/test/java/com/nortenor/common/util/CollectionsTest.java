/*
 * Tests the collection helpers in this package: the typed growable arrays nested in DynamicArray,
 * the char stack, and ObjectUpdateList, which keeps only entries of one named class. Each test
 * drives a fresh instance through its add, insert, remove, lookup and copy operations and checks
 * the edge cases at the ends of its range.
 */
package com.nortenor.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EmptyStackException;

import org.junit.jupiter.api.Test;

class CollectionsTest {

    @Test
    void dynamicArrayGrowsInsertsRemovesSetsAndFindsEqualStrings() {
        DynamicArray.Text text = new DynamicArray.Text();
        for (int i = 0; i < 12; i++) {
            text.add("v" + i);
        }
        assertEquals(12, text.size());
        // Inserting at 0 shifts every element up by one. An insert at index 99 returns false and
        // adds nothing, so the last element sits at 12.
        assertTrue(text.insert("first", 0));
        assertFalse(text.insert("far", 99));
        assertEquals("first", text.get(0));
        assertEquals("v11", text.get(12));
        assertEquals("first", text.remove(0));
        // After removing the first element the size is back to 12, so index 12 is out of range and
        // gives null.
        assertNull(text.remove(12));
        assertEquals("v0", text.get(0));

        String same = new String("k");
        text.add(same);
        // Lookups compare with equals and not identity, so a separate String "k" is found at the
        // same index 12 and counted once.
        assertEquals(12, text.find(same));
        assertEquals(12, text.find(new String("k")));
        assertEquals(1, text.getNumberOfText(new String("k")));
        assertEquals(1, text.findAll(new String("k")).size());

        // Only positions below size() can be set.
        DynamicArray.Integer full = new DynamicArray.Integer();
        for (int i = 0; i < 10; i++) {
            full.add(i);
        }
        // Index 10 equals size(), so setElementAt refuses it and set leaves the size at 10.
        assertFalse(full.setElementAt(10, 10));
        full.set(10, 10);
        assertEquals(10, full.size());
        assertEquals(5, full.set(50, 5));

        // Built with 0, the array still takes an add and then an insert in front of it.
        DynamicArray.Double numbers = new DynamicArray.Double(0);
        numbers.add(1.5);
        numbers.insert(0.5, 0);
        assertEquals(0.5, numbers.get(0));
        assertEquals(1.5, numbers.get(1));
    }

    @Test
    void charStackPushPopPeek() {
        DynamicStack.Char stack = new DynamicStack.Char();
        stack.push('a');
        stack.push('b');
        assertEquals('b', stack.peek());
        assertEquals('b', stack.pop());
        assertEquals('a', stack.pop());
        assertTrue(stack.empty());
        // Popping an empty stack throws EmptyStackException, as java.util.Stack does.
        assertThrows(EmptyStackException.class, stack::pop);
    }

    @Test
    void objectUpdateListKeepsOnlyItsClassAndClonesIndependently() {
        ObjectUpdateList list = new ObjectUpdateList("java.lang.String");
        // Only a String with a known modify type is kept. The Integer is dropped for its class,
        // and byte 9 is dropped as an unknown type.
        list.add(ObjectUpdateList.CREATE, null, "new");
        list.add(ObjectUpdateList.UPDATE, "old", Integer.valueOf(1));
        list.add((byte) 9, "k", "bad type");
        assertEquals(1, list.size());
        // A class name that does not resolve makes every add a no-op.
        ObjectUpdateList unknown = new ObjectUpdateList("no.such.Type");
        unknown.add(ObjectUpdateList.CREATE, null, "new");
        assertEquals(0, unknown.size());
        assertEquals(ObjectUpdateList.CREATE, list.getModifyTypeList().get(0));

        ObjectUpdateList copy = (ObjectUpdateList) list.clone();
        // Clearing the original leaves the clone's lists untouched, so the two share no list.
        list.clear();
        assertEquals(0, list.size());
        assertEquals(1, copy.size());
        assertEquals("new", copy.getModifyObjectList().get(0));
    }
}
