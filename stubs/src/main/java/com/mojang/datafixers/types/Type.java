// Stand-in for DataFixerUpper's Type: the data fixer type of a block entity (mods pass null; nothing here fixes data).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
