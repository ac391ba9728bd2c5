/*
 * Supplies a root component and builds a component for each indexed item.
 */
package unnamed;

public interface ItemFactory {

	Component2 getRoot();

	Component2 createComponent(Object obj, int index, boolean openedPopup);

}
