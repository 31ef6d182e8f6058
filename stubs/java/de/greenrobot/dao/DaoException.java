/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.DaoException.
 */
package de.greenrobot.dao;

public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }
}
