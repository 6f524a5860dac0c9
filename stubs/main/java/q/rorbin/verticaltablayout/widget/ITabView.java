// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout.widget): a tab of a VerticalTabLayout and
// the title it shows.
package q.rorbin.verticaltablayout.widget;

import android.widget.TextView;

/**
 * The library's ITabView also covers icons, badges and backgrounds; this stub keeps only the
 * title.
 */
public interface ITabView {

    ITabView setTitle(TabTitle title);

    TextView getTitleView();

    /** A tab's title: its text, size, and the colours for selected and not. */
    class TabTitle {
        private int colorSelected = 0xFFF44336;
        private int colorNormal = 0xFF757575;
        private int titleTextSize = 16;
        private String content = "";

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public String getContent() {
            return content;
        }

        public static class Builder {
            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            /** In sp. */
            public Builder setTextSize(int sizeSp) {
                title.titleTextSize = sizeSp;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                title.colorSelected = colorSelected;
                title.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }
}
