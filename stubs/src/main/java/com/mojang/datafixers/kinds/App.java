// Stand-in for DataFixerUpper's App (a type-constructor application): not the real library; only what the mod uses.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
