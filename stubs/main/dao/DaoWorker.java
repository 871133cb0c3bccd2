package dao;

/**
 * Stand-in for greenDAO's async operation executor, which DaoSetup (a copy of greenDAO's
 * AsyncSession) creates. greenDAO keeps that class package-private, so it cannot be named from
 * here; DaoSetup only creates it and queues nothing.
 */
public class DaoWorker {
}
