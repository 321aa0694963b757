/*
 * Lists the media types a class accepts, read at runtime to pick the best-matching consumer class.
 */
package net.obnotia.essential.supply;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Consumes {
  public String[] value();
}
