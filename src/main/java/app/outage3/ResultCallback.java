package app.outage3;

public final class ResultCallback implements c.b_2 {
    @Override
    public final void a(Object result) {
        c.a_2 activityResult = (c.a_2) result;
        int tab = OutageMapFragment.defaultTab;
    }
}
