// Stand-in for afinal's @ViewInject (library not served): marks a field that FinalActivity fills
// with findViewById(id); a non-empty click names a public method(View) of the owner to call on click.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
    String click() default "";
}
