package redshift.tools;

public final class R {
}
