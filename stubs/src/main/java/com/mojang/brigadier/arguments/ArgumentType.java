// Stand-in for Brigadier's ArgumentType: turns the typed word into an argument value or refuses it.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
