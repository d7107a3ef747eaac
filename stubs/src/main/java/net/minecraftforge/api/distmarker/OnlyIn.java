// Stand-in for Forge's OnlyIn (shared/HOST.md): not Forge's code. It marks a class; nothing strips it.
package net.minecraftforge.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class as present only on one physical side.
 */
@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
