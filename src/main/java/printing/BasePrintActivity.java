package printing;

/**
 * The base of screens that capture a page and print it.
 */
public class BasePrintActivity extends BaseActivity {
}
