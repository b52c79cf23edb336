// Stand-in for the roughike BottomBar tab-reselect listener (not served), under the name the code uses: a(tabId) is called when the selected tab is clicked again.
package e.i.a;

public interface g_2 {
    void a(int tabId);
}
