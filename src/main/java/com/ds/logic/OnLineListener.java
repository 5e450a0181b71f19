/*
 * Keeps a process-wide record of who is logged in by listening to servlet session and attribute
 * events. It keeps three static tables: UserList holds user objects, UserHM maps a session id to
 * the user bound under LoginLogic.USERINFO, and SessionHM maps a session id to its HttpSession.
 * When USERINFO is bound, KickUser is called first and may log out another session with the same
 * login id by removing that session's attribute, which fires attributeRemoved for it. The static
 * getters let other code look up a user or session by id, list online users, or clear everything
 * and invalidate every session.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;


// 登录、注销在不同请求线程上同时发生：三个表的读写都在OnLineListener.class上同步
public class OnLineListener implements HttpSessionAttributeListener,
                                       HttpSessionListener {
    /**
     * Can hold the same user object more than once when it is bound in several sessions; each
     * remove() call drops only one occurrence.
     */
    private static ArrayList UserList = new ArrayList();
    private static HashMap UserHM = new HashMap();
    /**
     * Filled for every created session and refreshed on any attribute add, so it can hold sessions
     * that have no user.
     */
    private static HashMap SessionHM = new HashMap();
    public OnLineListener() {
    }

    public void attributeAdded(HttpSessionBindingEvent be) {
        synchronized (OnLineListener.class) {
            if (LoginLogic.USERINFO.equals(be.getName())) {
                UserList.add(be.getValue());
                // The other session is kicked before this one is recorded. KickUser is static
                // synchronized on the same class lock, which the thread already holding it may
                // take again.
                KickUser(be.getSession().getId(), be.getValue());
                UserHM.put(be.getSession().getId(), be.getValue());
            }
            // Runs for every attribute name, so it also puts a session back after attributeRemoved
            // dropped it, for example when KickUser sets B_KICK on a kicked session.
            SessionHM.put(be.getSession().getId(), be.getSession());
        }
    }

    public void attributeRemoved(HttpSessionBindingEvent be) {
        synchronized (OnLineListener.class) {
            if (LoginLogic.USERINFO.equals(be.getName())) {
                UserList.remove(be.getValue());
                UserHM.remove(be.getSession().getId());
                // Logging out also drops the session from SessionHM, so getSession returns null
                // for it until another attribute is added to it.
                SessionHM.remove(be.getSession().getId());
            }
        }
    }

    public void attributeReplaced(HttpSessionBindingEvent be) {
        synchronized (OnLineListener.class) {
            if (LoginLogic.USERINFO.equals(be.getName())) {
                // getValue() is the replaced user; the session holds the new one
                Object user = be.getSession().getAttribute(be.getName());
                UserList.remove(be.getValue());
                UserList.add(user);
                UserHM.put(be.getSession().getId(), user);
            }
        }
    }

    public void sessionCreated(HttpSessionEvent se) {
        synchronized (OnLineListener.class) {
            SessionHM.put(se.getSession().getId(), se.getSession());
        }
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        synchronized (OnLineListener.class) {
            String id = se.getSession().getId();
            if (id != null) {
                // UserHM is read before its entry is removed because it is the only link from the
                // session id to the user object held in UserList.
                UserList.remove(UserHM.get(id));
                UserHM.remove(id);
            }
            SessionHM.remove(se.getSession().getId());
        }
    }

    /**
     * These getters return the live static collections, not copies, so callers that iterate them
     * should hold the OnLineListener.class lock as the listener methods do.
     */
    public static HashMap getUserHM() {
        return UserHM;
    }

    public static ArrayList getUserList() {
        return UserList;
    }

    public static HashMap getSessionHM() {
        return SessionHM;
    }

    /**
     * static synchronized locks OnLineListener.class, the same monitor the listener blocks use, so
     * no listener event on another thread can change the tables while they are being cleared.
     */
    public static synchronized void clearOL() {
        UserHM.clear();
        UserList.clear();
        // invalidate() calls sessionDestroyed, which removes from SessionHM: iterate over a copy
        Iterator iter = new ArrayList(SessionHM.values()).iterator();
        while (iter.hasNext()) {
            HttpSession se = (HttpSession) iter.next();
            se.invalidate();
        }
        SessionHM.clear();
    }

    public static void main(String args[]) {
    }

    /**
     * Builds a new list from UserHM's values. Unlike getUserList, it has one entry per logged-in
     * session and the caller may change it freely. Its order follows HashMap iteration.
     */
    public static synchronized ArrayList getUserAL() {
        ArrayList al_w = new ArrayList();
        try {
            Set set = UserHM.keySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                al_w.add(UserHM.get(key));
            }
        } catch (Exception e) {
            LogWriter.error(" getUserAL Error!" + e.getMessage(), OnLineListener.class);
        }
        return al_w;
    }

    public static Pub_UserEntity getUserEntity(String sessionid) {
        return (Pub_UserEntity) UserHM.get(sessionid);
    }

    public static HttpSession getSession(String sessionid) {
        return (HttpSession) SessionHM.get(sessionid);
    }

    // Logs out another session of the same login id when kicking is enabled
    public static synchronized boolean KickUser(String sessionid, Object obj) {
        try {
            if (obj == null) {
                return false;
            }
            Pub_UserEntity entity = (Pub_UserEntity) obj;

            // With SysInit.bkick off, the method reports true without kicking anyone. A null user
            // returns false above.
            if (!SysInit.bkick) {
                return true;
            }

            Set set = UserHM.keySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                if (key.equals(sessionid)) {
                    continue;
                }
                Pub_UserEntity user = (Pub_UserEntity) UserHM.get(key);
                if (user != null && user.getVc_loginid() != null &&
                    user.getVc_loginid().equals(entity.getVc_loginid())) {
                    // Only the first matching session is kicked. Returning right after remove()
                    // means the key-set iterator is never advanced after the map changed, which
                    // would throw ConcurrentModificationException.
                    UserHM.remove(key);
                    HttpSession session = getSession(key);
                    // Removing USERINFO fires attributeRemoved for that session, which clears it
                    // from UserList and SessionHM. Setting B_KICK then fires attributeAdded, which
                    // puts the session back in SessionHM.
                    session.removeAttribute(LoginLogic.USERINFO);
                    session.setAttribute(LoginLogic.B_KICK, "1");
                    return true;
                }
            }

        } catch (Exception e) {
            LogWriter.error(" KickUser Error!" + e.getMessage(), OnLineListener.class);
            return false;
        }
        return true;
    }
}
