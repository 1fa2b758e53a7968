/*
 * ImageSource that only carries the Class object given at construction.
 */
package imaging;

public final class ClassRef implements ImageSource {
    public final Class type;

    public ClassRef(Class cls) {
        this.type = cls;
    }
}
