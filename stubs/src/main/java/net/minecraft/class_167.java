// Stand-in for Minecraft's class_167 (AdvancementProgress): not the real class; only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_167 {
    private final List<String> criteria;
    private final Set<String> obtained = new HashSet<>();

    /** Host: progress over these criterion names, none obtained yet. */
    public class_167(Collection<String> criteria) {
        this.criteria = List.copyOf(criteria);
    }

    /** Host: marks a criterion obtained; true only when that changed the progress. */
    public boolean grant(String criterion) {
        return criteria.contains(criterion) && obtained.add(criterion);
    }

    public boolean method_740() {
        return obtained.size() == criteria.size();
    }

    public Iterable<String> method_734() {
        return criteria.stream().filter(obtained::contains).toList();
    }

    public Iterable<String> method_731() {
        List<String> left = new ArrayList<>(criteria);
        left.removeAll(obtained);
        return left;
    }
}
