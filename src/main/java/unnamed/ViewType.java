/*
 * The three grid item kinds; createView and applyNightMode switch on them to pick layouts and
 * colors.
 */
package unnamed;

enum ViewType {
	SINGLE_FAVORITE_VIEW_TYPE,
	FOLDER_VIEW_TYPE,
	SAVED_PAGE_FOLDER_VIEW_TYPE
}
