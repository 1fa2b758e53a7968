package app.billing2;

public final class ConfigHolder {
    public final EfficiencyFragment value;

    public ConfigHolder(EfficiencyFragment value) {
        this.value = value;
    }
}
