// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served by a registry here): only the members this app calls.
package uk.co.deanwild.materialshowcaseview;

/** Told when a showcase appears and when the user dismisses it. */
public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
