/*
 * Realm schema migration: when upgrading from schema version 0, it creates the ShoppingItem class
 * with three fields. Any other starting version leaves the schema unchanged.
 */
package com.talsazo.Handlers;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class MigrationHelper implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Only a starting version of 0 triggers changes, and newVersion is not consulted.
        if (oldVersion == 0) {
            RealmObjectSchema shoppingItemSchema = schema.create("ShoppingItem");
            shoppingItemSchema.addField("ItemId", String.class);
            shoppingItemSchema.addField("Status",Boolean.class);
            shoppingItemSchema.addField("Text",String.class);
        }
    }
}
