package app.core;

public final class LinearCodeTable extends SymbolInfo {
    public LinearCodeTable() {
        // Fixed symbol parameters passed to SymbolInfo.
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public int getDataLengthForInterleavedBlock(int index) {
        // Blocks at indices up to 8 are 156 long, and later ones are 155.
        return index <= 8 ? 156 : 155;
    }

    @Override
    public int getInterleavedBlockCount() {
        return 10;
    }
}
