/*
 * Holds the server list and protocol array as static fields shared by the whole process, and
 * answers queries over them. Servers of type 1 count as ad servers and type 0 as VPN servers. Each
 * query returns an empty or negative result while Servers is still null.
 */
package com.dorsavan.limausa.Application;

import com.dorsavan.limausa.Model.Server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DataManager {

    public static List<Server> Servers;
    public static JSONArray Protocols;

    /**
     * Returns the type-1 servers in a new list. If there are none, it returns the shared Servers
     * list itself, so a caller changing the result changes Servers. Example: three servers all of
     * type 0 give back all three.
     */
    public static List<Server> getAdServers() {
        List<Server> list = new ArrayList<Server>();

        if (Servers == null) {
            return list;
        }

        for (int i = 0; i < Servers.size(); i++) {
            if (Servers.get(i).getType() == 1) {
                list.add(Servers.get(i));
            }
        }

        if (list.size() == 0) {
            return Servers;
        }

        return list;
    }

    /**
     * Same rule for type 0: with no type-0 entries, the whole shared list comes back.
     */
    public static List<Server> getVPNServers() {
        List<Server> list = new ArrayList<Server>();

        if (Servers == null) {
            return list;
        }

        for (int i = 0; i < Servers.size(); i++) {
            if (Servers.get(i).getType() == 0) {
                list.add(Servers.get(i));
            }
        }

        if (list.size() == 0) {
            return Servers;
        }

        return list;
    }

    /**
     * Returns the first server whose ID matches exactly, or null when the list is unset or nothing
     * matches.
     */
    public static Server findVPNServerById(String id) {
        if (Servers == null) {
            return null;
        }

        for (Server item : Servers) {
            if (item.getId().contentEquals(id)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Only the first entry with a matching ID decides; later entries with the same ID are never
     * looked at.
     */
    public static boolean isAdServer(String id) {

        if (Servers == null) {
            return false;
        }

        boolean isAdServer = false;

        for (Server item : Servers) {
            if (item.getId().contentEquals(id)) {
                if (item.getType() == 1) {
                    isAdServer = true;
                }

                break;
            }
        }

        return isAdServer;
    }

}
