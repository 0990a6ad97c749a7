// Stand-in for the Application base class that the app extends (a.j.b_2): a plain Application.
package a.j;

public class b_2 extends android.app.Application {
}
