/*
 * Drives one game of snooker: static state selects a challenge, match or tutorial mode, and each
 * frame update() advances timers, AI, replay and a fixed-step physics simulation, then detects
 * when the balls stop and ends the shot. Physics runs on currentBallStateSimulated in 1/60 s
 * ticks, while currentBallStateVisual is copied from it and stepped forward by the leftover
 * fraction of a tick so drawing stays smooth. updatePhysics() finds the earliest collision,
 * advances every moving ball to it, resolves it and repeats until the step is used up, notifying
 * ShotState and the match ruleset along the way. initialize() must run once before start(), and
 * start() before update(); a shot then flows through takeShot(), endShot() once the balls are
 * still, and nextShot().
 */
package com.talvario.snooker.gameplay;

import com.talvario.UI.FadeGraphic;
import com.talvario.maths.Vector3;
import com.talvario.snooker.Assets;
import com.talvario.snooker.AudioController;
import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.JsonData;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.controls.AdjustSpin;
import com.talvario.snooker.controls.Controls;
import com.talvario.snooker.controls.TakeShot;
import com.talvario.snooker.gameplay.challenge.Challenge;
import com.talvario.snooker.gameplay.challenge.ChallengeEditor;
import com.talvario.snooker.gameplay.match.AI;
import com.talvario.snooker.gameplay.match.Match;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.gameplay.physics.Physics;
import com.talvario.snooker.gameplay.physics.PhysicsBall;
import com.talvario.snooker.gameplay.physics.Pocket;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.rendering.RenderBalls;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;
import com.talvario.snooker.tutorial.Tutorial;

public class Game 
{

    /**
     * Seconds update() waits, while isWaiting is set, before calling nextShot(); endShot() sets
     * that flag after fouls, nominations, concessions and tutorial pots.
     */
    public static final float waitTimeTotal=1;
    public static GameType gameType;

    //Update time step
    public static float playSpeed=1f;
    /**
     * Fixed physics tick in seconds (1/60); it must stay equal to longTimeStep, which is the same
     * tick in nanoseconds.
     */
    public static double timeStep=0.016666667;
    public static long longTimeStep=16666667L;
    /**
     * Time still to simulate inside one updatePhysics call; being static, it is shared by every
     * call, so calls must not overlap.
     */
    public static double remainingTimeStep;
    public static boolean isPaused;
    public static boolean isExiting;
    /**
     * Seconds since start(), capped at 0.16666667 by update().
     */
    public static float fadeUpTime;
    //Timing for wait times
    public static float waitTime;
    /**
     * Seconds update() waits, while aiIsWaiting is set, before calling takeShot() for the AI.
     */
    public static final float aiWaitTimeTotal=2;
    public static boolean isWaiting;
    public static float aiWaitTime;
    public static boolean aiIsWaiting;

    //A record of the elapsed time
    public static long currentTime;
    public static long lastTime;
    /**
     * Negative count of nanoseconds of game time not yet simulated; update() subtracts the scaled
     * elapsed time and adds longTimeStep for each physics tick it runs.
     */
    public static long timeSimulatedUntil;

    //The current state of all the balls
    public static BallState currentBallStateSimulated;
    /**
     * Copy of the simulated state, pushed forward by the leftover fraction of a tick each frame;
     * only this copy is moved past the last whole tick.
     */
    public static BallState currentBallStateVisual;
    public static PlayState currentPlayState;
    public static Shot currentShot;

    //Ball cue chalk fades
    public static FadeGraphic[] chalkFades;

    //GameType data from jsonData
    public static Match.MatchType matchType;
    /**
     * Table and match settings that start() passes unchanged to Match.startMatch in MATCH mode.
     */
    public static int tableColour;
    public static float tableSize;
    public static int firstBreak;
    public static int nextBreak;
    public static int score;
    public static int aiType;
    public static int ballType;

    //State variables for Replay
    public static BallState replayBallState;
    public static PlayState replayPlayState;
    public static Shot replayShot;

    //Collision detection variables
    public static Collision firstCollision;
    /**
     * Scratch vector reused by updatePhysics for the pocket pull direction, so no vector is
     * allocated per ball per step.
     */
    public static Vector3 normalVector;

    /**
     * One-time setup of the physics and control subsystems and of the reused collision, vector and
     * replay objects; start() reads these, so it must run first.
     */
    public static void initialize()
    {
        Physics.initialize();
        TakeShot.initialize();
        AdjustSpin.initialize();
        ShotState.initialize();
        normalVector=new Vector3();
        firstCollision=new Collision();
        replayBallState=new BallState();
        replayPlayState=new PlayState();
        replayShot=new Shot();
        //Chalk fade
        chalkFades=new FadeGraphic[22];
        for(int i=0;i<chalkFades.length;i++)
        {
            chalkFades[i]=new FadeGraphic(Assets.textureCueBallChalk,1f,1f,1f,1f);
            // Every fade starts with a target of 0, so no chalk shows until update() raises the
            // cue ball's target.
            chalkFades[i].targetFade=0;
        }
    }

    /**
     * Resets timers, flags and subsystems, then sets up the chosen mode and points the shared
     * simulated state, play state and shot at that mode's objects.
     */
    public static void start()
    {
        AI.reset();
        RenderBalls.reset();
        ShotState.reset();
        AdjustSpin.reset();
        MovingBalls.fade=0;
        isExiting=false;
        isPaused=false;
        fadeUpTime=0;
        waitTime=0;
        isWaiting=false;
        aiWaitTime=0;
        aiIsWaiting=false;
        // gameType must be set before start(); a null value makes this switch throw.
        switch(gameType)
        {
            case CHALLENGE:
                Challenge.startChallenge();
                // These are plain assignments, so this class and Challenge share the same
                // BallState and PlayState objects.
                currentBallStateSimulated=Challenge.currentBallState;
                currentBallStateVisual=new BallState();
                currentPlayState=Challenge.currentPlayState;
                currentShot=Challenge.shots[Challenge.currentShotIndex];
                // AdjustSpin is reset a second time, after Challenge.startChallenge() has run.
                AdjustSpin.reset();
                break;
            case MATCH:
                // In MATCH mode only currentBallStateVisual is assigned here; the simulated state,
                // play state and shot keep their values unless Match.startMatch sets them.
                Match.startMatch(matchType,firstBreak,nextBreak,score,tableSize,tableColour,ballType,aiType);
                currentBallStateVisual=new BallState();
                break;
            case TUTORIAL:
                Tutorial.startTutorial();
                currentBallStateSimulated=Tutorial.currentBallState;
                currentBallStateVisual=new BallState();
                currentPlayState=Tutorial.currentPlayState;
                currentShot=Tutorial.currentShot;
                break;
        }
        RenderBalls.update();
    }

    /**
     * Per-frame driver: while not paused or exiting it runs either the AI's shot search or the
     * live game (spin, replay, wait timers, physics, mode rules, stillness and shot end), and it
     * updates chalk fades every frame regardless.
     */
    public static void update()
    {
        if(!isPaused&&!isExiting)
        {
            //Fade up
            if(fadeUpTime<0.16666667f)
            {
                // The fade-up clock counts real frame time, and the cap below stops it at exactly
                // 0.16666667 instead of overshooting.
                fadeUpTime+=ScreenController.frameTime;
                if(fadeUpTime>0.16666667f)
                {
                    fadeUpTime=0.16666667f;
                }
            }
            //Calculating AI shot
            if(AI.isCalculatingAIShot)
            {
                // While the AI is searching for a shot, no physics, timers or input handling run.
                AI.update();
                CallingBalls.update();
            }
            //AI or not
            else
            {
                //Update/adjust spin
                AdjustSpin.update();
                MovingBalls.update();
                if(Replay.isReplay)
                {
                    Replay.update();
                }
                //Wait before next shot
                if(isWaiting)
                {
                    waitTime+=ScreenController.frameTime;
                    if(waitTime>waitTimeTotal)
                    {
                        isWaiting=false;
                        nextShot();
                    }
                }
                else if(aiIsWaiting&!Replay.isReplay)
                {
                    aiWaitTime+=ScreenController.frameTime;
                    if(aiWaitTime>aiWaitTimeTotal)
                    {
                        aiIsWaiting=false;
                        takeShot();
                    }
                }

                //Update Physics
                currentTime=System.nanoTime();
                //Add/catch up on the time elapsed, then step into the future as far as possible
                timeSimulatedUntil+=(long)(playSpeed*64)*(lastTime-currentTime)/64; //Precision reduction
                // At most two ticks per frame at playSpeed 1, or four at playSpeed 2, so a slow
                // frame cannot trigger an ever-growing catch-up.
                int maxFramesToSimulate=(int)Math.ceil(playSpeed*2);
                int i;
                //Separate game state (physics parts) from current state (for rendering),
                // so that in the case where the simulation can't keep up we can just catch up later
                if(!currentBallStateSimulated.isBallsStill)
                {
                     //For all the ticks that have elapsed, step forwards
                    for(i=0;(timeSimulatedUntil<-longTimeStep)&&i<maxFramesToSimulate;i++)
                    {
                        updatePhysics(currentBallStateSimulated,currentShot,timeStep,true,false);
                        timeSimulatedUntil+=longTimeStep;
                    }
                    //Save game state into current, then interpolate forwards from it
                    currentBallStateVisual.set(currentBallStateSimulated);
                    //If the frame limit was reached, drop the remaining time instead of interpolating
                    if(i==maxFramesToSimulate)
                    {
                        currentTime=System.nanoTime();
                        timeSimulatedUntil=0;
                    }
                    else
                    {
                        // Only the visual copy is advanced, by the leftover seconds (3,333,333 ns
                        // gives 0.0033 s in the example above); isNotify is false, so this
                        // look-ahead plays no sound and records no events.
                        updatePhysics(currentBallStateVisual,currentShot,(double)(-timeSimulatedUntil)/1000000000d,false,false);
                    }
                }
                else
                {
                    currentBallStateVisual.set(currentBallStateSimulated);
                    // Balls at rest owe no time, so any debt is cleared.
                    timeSimulatedUntil=0;
                }
                // lastTime must be stored after any reset of currentTime above, so the next frame
                // measures only new elapsed time.
                lastTime=currentTime;

                //Update game type states
                switch(gameType)
                {
                    case CHALLENGE:
                        Challenge.updateShot(currentBallStateSimulated,currentShot);
                        break;
                    case MATCH:
                        CallingBalls.update();
                        break;
                    case TUTORIAL:
                        // Tutorial mode runs both its own ruleset check and the ball-calling
                        // update; challenge mode does no calling.
                        Tutorial.currentTutorialRuleset.updateShot(currentBallStateSimulated,currentShot);
                        CallingBalls.update();
                        break;
                }

                //Check for stillness
                if(!currentBallStateSimulated.isBallsStill&&!RenderBalls.isInterpolating) //Game state not current
                {
                    currentBallStateSimulated.isBallsStill=true;
                    for(PhysicsBall b:currentBallStateSimulated.physicsBalls)
                    {
                        if(b.currentState.motion!=0)
                        {
                            currentBallStateSimulated.isBallsStill=false;
                        }
                    }
                }

                //Check for motion
                if(ShotState.isStarted)
                {
                    //Check for end
                    if(!ShotState.isEnded&&currentBallStateSimulated.isBallsStill)
                    {
                        // The cue ball's chalk fade is restarted before the shot is ended, and
                        // endShot() may move to the next shot straight away.
                        chalkFades[currentPlayState.currentCueBallIndex].startInterpolating(true);
                        endShot();
                    }
                }
                else
                {
                    // While no shot is under way, TakeShot.update() runs every frame.
                    TakeShot.update();
                }
            }
            //Start interpolating balls
            RenderBalls.update();
        }
        //Chalk fades
        for(int i=0;i<chalkFades.length;i++)
        {
            chalkFades[i].targetFade=0;
            if(i==currentPlayState.currentCueBallIndex)
            {
                // Chalk shows on the cue ball while balls move, cue power is not 0 or a replay
                // plays, but not during a replay's first 0.334 s, which starts when nextShot()
                // resets Replay.time to 0.
                if((!currentBallStateSimulated.isBallsStill||TakeShot.cuePower!=0||Replay.isReplay)&&(!Replay.isReplay||!(Replay.time<0.334f)))
                {
                    chalkFades[i].targetFade=1;
                    chalkFades[i].startInterpolating(true);
                }
            }
            chalkFades[i].update();
        }
        //Render real time if balls still but about to start moving due to TakeShot
        if(!currentBallStateSimulated.isBallsStill)
        {
            // Tells the screen controller to keep redrawing while balls are moving.
            ScreenController.isNotStill=true;
        }
    }

    /**
     * Sends a touch to spin adjustment or shot taking, but only when nothing automatic is
     * happening, the touch lies in the band between 1.25 times the option bar height and the top
     * of the shot bar, and the cue ball is at rest and on the table.
     */
    public static void touch()
    {
        if(!isPaused&&!isExiting&&!Replay.isReplay&&!isWaiting&&!aiIsWaiting&&!AI.isCalculatingAIShot)
        {
            if(Controls.touchPointsRaw[0].y<Display.screenHeightPixels-Display.shotBarHeightPixels&&Controls.touchPointsRaw[0].y>Display.optionBarHeightPixels*1.25f)
            {
                if(!RenderBalls.isInterpolating&&currentBallStateSimulated.physicsBalls[currentPlayState.currentCueBallIndex].currentState.motion==0&&!currentBallStateSimulated.physicsBalls[currentPlayState.currentCueBallIndex].currentState.isPotted)
                {
                    if(currentBallStateSimulated.isBallsStill)
                    {
                        if(AdjustSpin.isActive)
                        {
                            AdjustSpin.touch();
                        }
                        // isActive is read again after AdjustSpin.touch(), so if that call clears
                        // it, the same touch also goes to TakeShot.
                        if(!AdjustSpin.isActive)
                        {
                            TakeShot.touch();
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike touch and untouch, drag is not blocked during a replay; it goes to spin adjustment
     * when that is active, otherwise to shot taking.
     */
    public static void drag()
    {
        if(!isPaused&&!isExiting)
        {
            if(AdjustSpin.isActive)
            {
                AdjustSpin.drag();
            }
            else
            {
                TakeShot.drag();
            }
        }
    }

    /**
     * Ends a touch gesture in whichever control is active; it is ignored during replays, pauses
     * and exits.
     */
    public static void untouch()
    {
        if(!isPaused&&!isExiting&&!Replay.isReplay)
        {
            if(AdjustSpin.isActive)
            {
                AdjustSpin.untouch();
            }
            else
            {
                TakeShot.untouch();
            }
        }
    }

    /**
     * Advances ballState by time seconds. It projects each moving ball forward, then repeatedly
     * moves every ball to the earliest collision, resolves it and reprojects the balls involved,
     * until no collision remains. isNotify sends rule events; isAI sends them for AI trial runs
     * and tells the ruleset the run is not real.
     */
    public static void updatePhysics(BallState ballState, Shot shot, double time, boolean isNotify, boolean isAI)
    {
        // During a replay, pausing or exiting freezes physics; outside replays it always runs.
        if((!Replay.isReplay)||(!isPaused&&!isExiting))
        {
            //Do not notify events if challenge over
            boolean isSound=isNotify;
            switch(gameType)
            {
                case CHALLENGE:
                    isNotify=isNotify&&(Replay.isReplay||!Challenge.isChallengeOver);
                    break;
                case MATCH:
                    isNotify=isNotify&&(Replay.isReplay||!Match.isFrameWon);
                    break;
            }

            //Advance the simulation in time steps sufficiently small to not "miss" collisions.
            remainingTimeStep=time;
            //Calculate projected states of moving balls
            for(PhysicsBall b:ballState.physicsBalls)
            {
                // A potted ball still moving is pushed by timeStep along its pocket's orientation
                // so it drifts into the pocket, not back into the balls.
                if(b.currentState.isPotted)
                {
                    //Move away from pocket to prevent resulting collisions
                    if(b.currentState.motion!=0)
                    {
                        b.currentState.velocity.add(timeStep*Math.cos(Table.pockets[b.currentState.pocketIndex].orientation),timeStep*Math.sin(Table.pockets[b.currentState.pocketIndex].orientation),0);
                    }
                }
                else if(b.currentState.motion!=0)
                {
                    //If ball enters an outer pocket radius but inside the inner pocket radius (i.e. inevitable pot) then accelerate towards pocket
                    for(Pocket p:Table.pockets)
                    {
                        //Project onto plane normal to pocket surface (''right-angled'' triangle with hypotenuse of radius of ball+pocket mouth radius where force lies)
                        if(b.currentState.position.dst2(p.position)<p.outerRadius*p.outerRadius)
                        {
                            // h is how far the ball has entered the outer radius; pull only
                            // applies while h is below d = ball radius + outer radius - inner
                            // radius.
                            double h=p.outerRadius-b.currentState.position.dst(p.position);
                            if(h<Balls.radius+p.outerRadius-p.innerRadius)
                            {
                                //Normal vector
                                normalVector.set(p.position);
                                normalVector.sub(b.currentState.position);
                                normalVector.nor();
                                //Only if towards pocket on surface of pocket
                                double normalSpeed=normalVector.dot(b.currentState.velocity);
                                // The pull applies only when the ball moves toward the pocket
                                // centre, and only while speed squared over d stays below
                                // 9.8*sqrt(1-(h/d)^2); faster balls are left to carry on unaided.
                                if(normalSpeed>0&&normalSpeed*normalSpeed/(Balls.radius+p.outerRadius-p.innerRadius)<9.8d*Math.sqrt(1-(h/(Balls.radius+p.outerRadius-p.innerRadius))*(h/(Balls.radius+p.outerRadius-p.innerRadius))))
                                {
                                    //Accelerate ends when at depth inner pocket radius, reaches acceleration of g (should be 5/7*g but this looks nicer) depth inner pocket radius
                                    normalVector.mul((timeStep*9.8/1d)*(h/(Balls.radius+p.outerRadius-p.innerRadius))*Math.sqrt(1-(h/(Balls.radius+p.outerRadius-p.innerRadius))*(h/(Balls.radius+p.outerRadius-p.innerRadius))));
                                    b.currentState.velocity.add(normalVector);
                                }
                            }
                        }
                    }
                }
                //Only if moving
                if(b.currentState.motion!=0)
                {
                    // Projections cover the whole remaining step; the collision search below uses
                    // them to find the earliest hit.
                    b.calculateProjectedState(remainingTimeStep);
                }
            }
            //Need to check this again: advance possibly by many time steps
            while(remainingTimeStep>0)
            {
                //Find the first collision
                Physics.calculateFirstCollision(ballState,firstCollision,remainingTimeStep);
                //Resolve collisions
                if(firstCollision.type==0)
                {
                    //Just step straight to projected state and return
                    for(PhysicsBall b:ballState.physicsBalls)
                    {
                        if(b.currentState.motion!=0)
                        {
                            b.currentState.position.set(b.projectedState.position);
                            b.currentState.velocity.set(b.projectedState.velocity);
                            b.currentState.orientation.set(b.projectedState.orientation);
                            b.currentState.angularVelocity.set(b.projectedState.angularVelocity);
                            b.currentState.motion=b.projectedState.motion;
                        }
                    }
                    return;
                }
                else
                {
                    //Calculate interpolated states up to collision time
                    for(PhysicsBall b:ballState.physicsBalls)
                    {
                        if(b.currentState.motion!=0)
                        {
                            // All moving balls, not only the pair that collides, are brought to
                            // the collision time, so the whole table stays in step.
                            b.interpolate(firstCollision.time,remainingTimeStep);
                        }
                    }
                    //Update remaining time step
                    remainingTimeStep-=firstCollision.time;
                    //Collision type specific handling
                    switch(firstCollision.type)
                    {
                        //Ball-ball
                        case 1:
                            // After the bounce the two balls are reprojected over the time that
                            // remains, since their old projections are no longer valid; the other
                            // balls keep theirs.
                            Physics.resolveBallBallCollision(firstCollision.ball1,firstCollision.ball2,isSound);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            firstCollision.ball2.calculateProjectedState(remainingTimeStep);
                            //Notify if first contact not already notified
                            if((isNotify||isAI)&&ShotState.firstBallStruck==0)
                            {
                                ShotState.notifyFirstBallCollision(firstCollision.ball1.index,firstCollision.ball2.index,firstCollision.ball1.currentState.position,firstCollision.ball2.currentState.position);
                                switch(gameType)
                                {
                                    case MATCH:
                                        Match.currentRuleset.notifyFirstBallCollision(ballState,shot,!isAI);
                                        break;
                                }
                            }
                            break;
                        //Ball-(linear)cushion
                        case 2:
                            Physics.resolveBallLineCushionCollision(firstCollision.ball1, firstCollision.lineCushion, isSound);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            //Notify cushion contact
                            if(isNotify||isAI)
                            {
                                ShotState.notifyBallCushionCollision(firstCollision.ball1.index,firstCollision.ball1.currentState.position);
                            }
                            break;
                        //Ball-quarter arc
                        case 3:
                            Physics.resolveBallOuterArcCushionCollision(firstCollision.ball1, firstCollision.outerArcCushion, isSound);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            if(isNotify||isAI)
                            {
                                ShotState.notifyBallCushionCollision(firstCollision.ball1.index,firstCollision.ball1.currentState.position);
                            }
                            break;
                        //Ball-quarter arc (inversed)
                        case 4:
                            Physics.resolveBallInnerArcCushionCollision(firstCollision.ball1,firstCollision.innerArcCushion,isSound);
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            if(isNotify||isAI)
                            {
                                ShotState.notifyBallCushionCollision(firstCollision.ball1.index,firstCollision.ball1.currentState.position);
                            }
                            break;
                        //Ball-pocket (circle for now)
                        case 5:
                            //Set potted and record the pocket
                            firstCollision.ball1.currentState.isPotted=true;
                            // The pocket index is stored first because the potted-ball drift and
                            // case 6 read it later.
                            firstCollision.ball1.currentState.pocketIndex=firstCollision.circlePocket.index;
                            firstCollision.ball1.calculateProjectedState(remainingTimeStep);
                            if(isSound)
                            {
                                AudioController.pocket(firstCollision.ball1.currentState.position,firstCollision.ball1.currentState.velocity.len());
                            }
                            // The ball is potted in the state even when events are off, so
                            // look-ahead and AI runs also remove it.
                            ballState.potBall(firstCollision.ball1.index);
                            if(isNotify||isAI)
                            {
                                ShotState.notifyBallPotted(firstCollision.ball1.index,firstCollision.circlePocket.index);
                                switch(gameType)
                                {
                                    case MATCH:
                                        Match.currentRuleset.notifyBallPotted(ballState,shot,firstCollision.ball1.index,firstCollision.circlePocket.index,!isAI);
                                        break;
                                }
                            }
                            break;
                            //Manual de(s)cending collision
                        case 6:
                            //Stop the ball at the pocket's inner radius
                            firstCollision.ball1.currentState.motion=0;
                            // The ball is placed at pocket centre + innerRadius*(cos, sin) of the
                            // pocket orientation and stopped; it is not reprojected.
                            firstCollision.ball1.currentState.position.set(Math.cos(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation), Math.sin(Table.pockets[firstCollision.ball1.currentState.pocketIndex].orientation),0);
                            firstCollision.ball1.currentState.position.mul(Table.pockets[firstCollision.ball1.currentState.pocketIndex].innerRadius);
                            firstCollision.ball1.currentState.position.add(Table.pockets[firstCollision.ball1.currentState.pocketIndex].position);
                            break;
                    }
                }
            }
        }
    }

    /**
     * True only in MATCH mode when the player in control is flagged as AI; challenges and
     * tutorials never return true.
     */
    public static boolean isAI()
    {
        boolean isAI=false;
        switch(gameType)
        {
            case MATCH:
                if(Match.isPlayerAI[Match.currentPlayState.playerInControl])
                {
                    isAI=true;
                }
                break;
        }
        return isAI;
    }

    /**
     * Starts a shot from the current ball and play states: it clears the potted-ball record,
     * stores both states in currentShot as its starting point, then starts the shot; replays later
     * restore these stored states.
     */
    public static void takeShot()
    {
        ChallengeEditor.isActive=false;
        currentBallStateSimulated.clearBallsPotted();
        //Set initial shot state as shot state before updatePhysics collision
        ShotBar.startInterpolation(false,false,true);
        // The three branches are identical; a gameType outside these three would skip starting the
        // shot.
        switch(gameType)
        {
            case CHALLENGE:
                currentShot.initialBallState.set(currentBallStateSimulated);
                currentShot.initialPlayState.set(currentPlayState);
                currentShot.start(currentBallStateSimulated,currentPlayState,false);
                break;
            case MATCH:
                currentShot.initialBallState.set(currentBallStateSimulated);
                currentShot.initialPlayState.set(currentPlayState);
                currentShot.start(currentBallStateSimulated,currentPlayState,false);
                break;
            case TUTORIAL:
                currentShot.initialBallState.set(currentBallStateSimulated);
                currentShot.initialPlayState.set(currentPlayState);
                currentShot.start(currentBallStateSimulated,currentPlayState,false);
                break;
        }
        Hamperers.clearCueBallHampering();

        //Start the next physics loop
        lastTime=System.nanoTime();
        timeSimulatedUntil=0;
    }

    /**
     * Called once the balls stop: marks the shot ended, applies the mode's rules, and either moves
     * to the next shot at once or starts the one-second wait.
     */
    public static void endShot()
    {
        ShotBar.startInterpolationCentre(false,true);
        ShotState.isEnded=true;
        //Check win condition
        switch(gameType)
        {
            case CHALLENGE:
                // Once a challenge is over, live shots end with no further processing; replays
                // still step through their shots.
                if((!Challenge.isChallengeOver)||Replay.isReplay)
                {
                    Challenge.endShot(currentBallStateSimulated,currentShot);
                    nextShot();
                }
                break;
            case MATCH:
                if(!Match.isFrameWon||Replay.isReplay)
                {
                    Match.endShot(currentPlayState,currentBallStateSimulated,currentShot,true);
                    //Wait before next player's turn
                    if(!ShotState.isFoul&&!currentShot.initialShotParameters.isNominatedPlayer&&!currentShot.initialShotParameters.isNominatedReplaceBalls&&!currentShot.initialShotParameters.isConceded)
                    {
                        nextShot();
                        currentBallStateVisual.set(currentBallStateSimulated);
                    }
                    else
                    {
                        isWaiting=true;
                        waitTime=0;
                    }
                }
                else
                {
                    // A shot after the frame is won only clears the shot state; no further shot is
                    // set up.
                    ShotState.reset();
                }
                break;
            case TUTORIAL:
                // isTutorialPassed ensures this runs once per tutorial; the saved flag ensures the
                // completion and achievement 0 are recorded once per tutorial type.
                if(Tutorial.isComplete1&&Tutorial.isComplete2&&Tutorial.isComplete3&&!Tutorial.isTutorialPassed)
                {
                    Tutorial.isTutorialPassed=true;
                    if(!JsonData.saveData.tutorialCompleted[Tutorial.currentType])
                    {
                        JsonData.saveData.tutorialCompleted[Tutorial.currentType]=true;
                        JsonData.completeAchievement(0);
                    }
                }
                // If ball 0 was potted the next shot waits one second; otherwise it follows at
                // once.
                if(ShotState.isBallPotted[0])
                {
                    isWaiting=true;
                    waitTime=0;
                }
                else
                {
                    nextShot();
                    currentBallStateVisual.set(currentBallStateSimulated);
                }
                break;
        }
    }

    /**
     * Moves to the following shot. In a replay it steps to the next recorded shot and restores its
     * starting states; in live play it asks the mode to set up the next shot. Both paths clear
     * spin and shot state.
     */
    public static void nextShot()
    {
        if(Replay.isReplay)
        {
            Replay.shotIndex++;
            switch(gameType)
            {
                case CHALLENGE:
                    // Reaching the live shot index means every recorded shot has been shown, so
                    // the replay ends instead of loading a shot that has not been taken yet.
                    if(Replay.shotIndex==Challenge.currentShotIndex)
                    {
                        Replay.back();
                    }
                    else
                    {
                        // Replay.time is reset to 0 here, which also hides the chalk for the first
                        // 0.334 s of each replayed shot.
                        Replay.isWaiting=true;
                        Replay.time=0;
                        RenderBalls.startInterpolation(currentBallStateSimulated);
                        ShotBar.startInterpolation(false,false,false);
                        // The recorded shot is copied into currentShot, so the stored history is
                        // never changed by replaying it.
                        currentShot.set(Challenge.shots[Replay.shotIndex]);
                        currentBallStateSimulated.set(currentShot.initialBallState);
                        currentPlayState.set(currentShot.initialPlayState);
                    }
                    break;
                case MATCH:
                    if(Replay.shotIndex==Match.currentShotIndex)
                    {
                        Replay.back();
                    }
                    else
                    {
                        Replay.isWaiting=true;
                        Replay.time=0;
                        RenderBalls.startInterpolation(currentBallStateSimulated);
                        ShotBar.startInterpolation(false,false,false);
                        currentShot.set(Match.shots[Replay.shotIndex]);
                        currentBallStateSimulated.set(currentShot.initialBallState);
                        currentPlayState.set(currentShot.initialPlayState);
                    }
                    break;
            }
        }
        else
        {
            //Visual
            RenderBalls.startInterpolation(currentBallStateSimulated);
            ShotBar.startInterpolation(false,false,false);
            switch(gameType)
            {
                case CHALLENGE:
                    Challenge.nextShot();
                    //Increase shot index and grow the shot array if "full"
                    Challenge.currentShotIndex++;
                    // When the index reaches the array length, the array grows by 10 with the same
                    // Shot objects kept; for example length 10 becomes 20, slots 0 to 9 are copied
                    // and slots 10 to 19 get new Shots.
                    if(Challenge.currentShotIndex==Challenge.shots.length)
                    {
                        Shot[] tempShots=new Shot[Challenge.shots.length];
                        for(int i=0;i<tempShots.length;i++)
                        {
                            tempShots[i]=Challenge.shots[i];
                        }
                        Challenge.shots=new Shot[Challenge.shots.length+10];
                        for(int i=0;i<tempShots.length;i++)
                        {
                            Challenge.shots[i]=tempShots[i];
                        }
                        //Don't need to clear tempShots as it doesn't contain the objects themselves
                        for(int i=tempShots.length;i<Challenge.shots.length;i++)
                        {
                            Challenge.shots[i]=new Shot();
                        }
                        System.gc();
                    }
                    // currentShot now refers to a stored slot, so takeShot() writes the new shot's
                    // data straight into the challenge history.
                    currentShot = Challenge.shots[Challenge.currentShotIndex];
                    break;
                case MATCH:
                    Match.nextShot();
                    break;
                case TUTORIAL:
                    Tutorial.nextShot();
                    break;
            }
        }
        //Clear values
        AdjustSpin.reset();
        ShotState.reset();
    }

    /**
     * Passes nominations straight to Match, so it only applies in match play.
     */
    public static void nominate()
    {
        Match.nominate();
    }

    /**
     * The three modes that every switch in the game loop branches on; each mode owns its own state
     * and rules objects.
     */
    public enum GameType
    {
        CHALLENGE,MATCH,TUTORIAL
    }

}
