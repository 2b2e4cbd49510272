/*
 * Runs a BasicDataService through its stages on a separate thread while holding the service's
 * lock: stage 0 calls initResources, stage 1 calls checkServerVersion unless checkingUpdate is
 * set, and stage 2 calls loadBasicData.
 */
package cn.com.pelrara.publicinspect;

final class DataServiceThread extends Thread {
    final BasicDataService service;

    DataServiceThread(BasicDataService aService) {
        service = aService;
    }

    @Override
    public final void run() {
        boolean success = true;

        // loaded is true only while the loop holds the lock. The loop ends once a step returns
        // false or getStage() reaches targetStage.
        synchronized (service.lock) {
            service.loaded = true;

            while (success && (service.getStage() < service.targetStage)) {
                switch (service.getStage()) {
                case 0:
                    success = service.initResources();

                    break;

                case 1:
                    if (!BasicDataService.checkingUpdate) {
                        service.checkServerVersion();
                    }

                    break;

                case 2:

                    // 加载基础信息
                    success = service.loadBasicData();

                    break;

                default:
                    break;
                }
            }

            service.loaded = false;
        }
    }
}
