/*
 * Stand-in for the Toasty library, which is not served: keeps the colour its toasts use for
 * info messages, as the app configures it.
 */
package es.dmoral.toasty;

/**
 * Shows no toasts, unlike the library; only the info colour is kept.
 */
public class Toasty {
    private static int infoColor;

    public static class Config {
        private int infoColor = Toasty.infoColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setInfoColor(int infoColor) {
            this.infoColor = infoColor;
            return this;
        }

        public void apply() {
            Toasty.infoColor = infoColor;
        }
    }
}
