/*
 * Callback that ConnectionAdapter's confirm dialogs call when a request is accepted or rejected,
 * passing the row position.
 */
package com.rendalio.adapters;

import com.rendalio.shared.models.users.User;

public interface ConnectionActionListener {
    void accept(User user, int position);

    void reject(User user, int position);
}
