// Stand-in for the multidex support library's Application base class: a plain Application.
package a.j;

public class b_2 extends android.app.Application {
}
