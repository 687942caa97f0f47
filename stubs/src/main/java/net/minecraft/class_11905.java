// Stand-in for Minecraft's class_11905 (CharInput): not the real record; only what the mod uses.
package net.minecraft;

public record class_11905(int comp_4793, int comp_4794) {
    /** Printable: not the section sign, not a control character. */
    public boolean method_74227() {
        return comp_4793 != '§' && comp_4793 >= ' ' && comp_4793 != 127;
    }
}
