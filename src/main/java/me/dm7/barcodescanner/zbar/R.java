package me.dm7.barcodescanner.zbar;

public final class R {
    private R() {}

    public static final class styleable {
        private styleable() {}

        public static final int[] BarcodeScannerView = {
            R.attr.borderAlpha,
            R.attr.borderColor,
            R.attr.borderLength,
            R.attr.borderWidth,
            R.attr.cornerRadius,
            R.attr.finderOffset,
            R.attr.laserColor,
            R.attr.laserEnabled,
            R.attr.maskColor,
            R.attr.roundedCorner,
            R.attr.shouldScaleToFill,
            R.attr.squaredFinder
        };
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
    }

    public static final class integer {
        private integer() {}

        public static final int viewfinder_border_length = 0x7f09000a;
        public static final int viewfinder_border_width = 0x7f09000b;
    }

    public static final class color {
        private color() {}

        public static final int viewfinder_border = 0x7f050071;
        public static final int viewfinder_laser = 0x7f050072;
        public static final int viewfinder_mask = 0x7f050073;
    }

    public static final class attr {
        private attr() {}

        public static final int borderAlpha = 0x7f03003e;
        public static final int borderColor = 0x7f03003f;
        public static final int borderLength = 0x7f030040;
        public static final int borderWidth = 0x7f030041;
        public static final int cornerRadius = 0x7f03007f;
        public static final int finderOffset = 0x7f0300a8;
        public static final int laserColor = 0x7f0300cd;
        public static final int laserEnabled = 0x7f0300ce;
        public static final int maskColor = 0x7f03011a;
        public static final int roundedCorner = 0x7f030140;
        public static final int shouldScaleToFill = 0x7f030149;
        public static final int squaredFinder = 0x7f030154;
    }
}
