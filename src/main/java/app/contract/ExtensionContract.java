/*
 * Marker interface that only inherits BaseContract and declares no members of its own.
 */
package app.contract;

import app.base.BaseContract;

public interface ExtensionContract extends BaseContract {
}
