// Stand-in for the roughike BottomBar tab-select listener (not served), under the name the code uses: a(tabId) is called with the id of the newly selected tab.
package e.i.a;

public interface h_2 {
    void a(int tabId);
}
