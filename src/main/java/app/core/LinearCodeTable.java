package app.core;

public final class LinearCodeTable extends SymbolSpec {
    public LinearCodeTable() {
        // Fixed symbol parameters passed to SymbolSpec.
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public int getPatternWidth(int index) {
        // Patterns at indices up to 8 are 156 wide, and later ones are 155.
        return index <= 8 ? 156 : 155;
    }

    @Override
    public int getModuleCount() {
        return 10;
    }
}
